/*
 * Callback that receives the card's new InputUtils.CardType.
 */
package zaltevex.sdk.resources.listeners;

import ui.InputUtils;

public interface CardListener {
    void onFinancialServiceTypeChanged(InputUtils.CardType type);
}
