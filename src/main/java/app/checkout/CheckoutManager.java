/*
 * Holds the checkout state: bill items, a cart of named cost lines, the payment method, card
 * details, card type and a 3-D Secure reference. It builds the requests that start payment or bill
 * upload. Cost lines are found by name ("fixed_fees", "cod_fees", "order_amount",
 * "shipping_fees"), and the update helpers change an existing line's price instead of appending a
 * second one. Requests combine this state with ShippingManager's delivery option, SessionHolder's
 * customer and the SDK merchant fields. They are sent through ApiClient, with a retry action that
 * repeats the same call.
 */
package app.checkout;

import android.app.Activity;

import api.ApiException;
import app.checkout.model.BillItem;
import app.checkout.model.BillSummary;
import app.checkout.model.BillUploadResponse;
import app.checkout.model.Cart;
import app.checkout.model.CardDetails;
import app.checkout.model.CartItem;
import app.checkout.model.CheckoutPresenter;
import app.checkout.model.LocalizedBase;
import app.checkout.model.PaymentInfoResponse;
import app.checkout.model.PaymentMethod;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import zaltevex.sdk.payment.ZaltevexSdk;
import zaltevex.sdk.resources.ResourceIds;
import network.ApiResultHandler;
import ui.DialogUtils;
import ui.InputUtils;

import java.util.List;

public class CheckoutManager {

    private static CheckoutManager instance;
    /**
     * addCost calls getItems() on this cart without a null check, so Cart must supply a non-null
     * list.
     */
    private Cart costs = new Cart();
    private List<BillItem> items;
    private PaymentMethod paymentMethod;
    private PaymentInfoResponse payment;
    private BillUploadResponse billUpload;
    private CardDetails cardDetails;
    private InputUtils.CardType cardType;
    private String reference;



    /**
     * Every instance, including the fresh one created after reset(), starts with a fixed-fees line
     * priced at zero.
     */
    public CheckoutManager() {
        addDefaultFixedFees();

    }

    /**
     * Builds a CheckoutPresenter for the given request code from the items, payment method, card
     * details, delivery option and session as they are at call time.
     */
    private LocalizedBase buildRequest(String requestCode) {
        CheckoutPresenter request = new CheckoutPresenter(ZaltevexSdk.merchantId, requestCode);

        BillSummary billSummary = new BillSummary(items);
        // Reads the payment method from the singleton, not this instance, which only match when
        // this is the shared instance.
        billSummary.setPaymentMethod(CheckoutManager.getInstance().getPaymentMethod());
        billSummary.setCustomerName(ZaltevexSdk.customerName);
        billSummary.setCurrency("EGP");
        // If getTotal throws, the error is only printed and the request is still sent with no
        // amount set.
        try {
            billSummary.setAmount(billSummary.getTotal());
        } catch (ApiException e) {
            e.printStackTrace();
        }
        billSummary.setCardDetails(cardDetails);

        // The 3-D Secure reference is attached only after setReference has supplied a non-null
        // value.
        if (reference != null) {
            request.setThreeDSecureReference(reference);
        }

        request.setMerchantId(ZaltevexSdk.merchantId);
        request.setProvider("ZALTEVEX");
        billSummary.setDelivery(ShippingManager.getInstance().getDeliveryOption());

        request.setBill(billSummary);
        request.setCustomer(SessionHolder.getInstance().getSession());

        return request;
    }

    public static CheckoutManager getInstance() {
        if (instance == null) {
            instance = new CheckoutManager();
        }

        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance starts over with only the default fixed-fees
     * line.
     */
    public static void reset() {
        instance = null;
    }


    /**
     * Appends without checking for an existing line. getFixedFees calls it only when no
     * "fixed_fees" line is found.
     */
    public CartItem addDefaultFixedFees() {
        CartItem c = new CartItem(ResourceIds.cost_fixed_fees, "fixed_fees", 0.0);
        addCost(c);
        return c;
    }


    /**
     * Updates the "cod_fees" line, or adds it when there is none.
     */
    public void addCodFees(int cost) {
        CartItem current = getCodFees();
        if (current != null) {
            current.setPrice(cost);
        } else {
            addCost(new CartItem(ResourceIds.cost_cod, "cod_fees", cost));
        }
    }


    /**
     * Shows loading, then sends an AnonymousPay request whose reply is decoded as
     * PaymentInfoResponse. The retry rebuilds the request, so it uses the state as it is at retry
     * time.
     */
    public void startAnonymousPay(final Activity activity, final PaymentCallback paymentCallback) {

        DialogUtils.showLoading(activity);
        LocalizedBase request = buildRequest("AnonymousPay");

        ApiClient.getInstance()
                .execute(request, new ApiResultHandler(paymentCallback, activity, PaymentInfoResponse.class, true, false) {
                    @Override
                    public Runnable retryAction() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                startAnonymousPay(activity, paymentCallback);
                            }
                        };
                        
                    }

                });


    }



    /**
     * Same flow as startAnonymousPay, but with a BillUploadRq request decoded as
     * BillUploadResponse and the four-argument handler constructor.
     */
    public void startBillUpload(final Activity activity, final PaymentCallback paymentCallback) {

        DialogUtils.showLoading(activity);
        LocalizedBase request = buildRequest("BillUploadRq");

        ApiClient.getInstance()
                .execute(request, new ApiResultHandler(paymentCallback, activity, BillUploadResponse.class, true) {
                    @Override
                    public Runnable retryAction() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                startBillUpload(activity, paymentCallback);
                            }
                        };
                        
                    }

                });



    }

    public CartItem getFixedFees() {
        CartItem cartItem = null;

        if (costs != null && costs.getItems() != null) {
            // The loop does not stop at the first match, so if there are several fixed-fees lines
            // the last one is returned.
            for (CartItem c : costs.getItems()) {
                if (c.getName().equals("fixed_fees")) {
                    cartItem = c;
                }
            }
        }

        // A missing line is created on demand, so this method never returns null.
        return cartItem == null ? addDefaultFixedFees() : cartItem;

    }




    /**
     * Returns the first "cod_fees" line, or null when there is none.
     */
    public CartItem getCodFees() {
        if (costs != null && costs.getItems() != null) {
            for (CartItem c : costs.getItems()) {
                if (c.getName().equals("cod_fees")) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Sets the price to zero and keeps the line in the cart.
     */
    public void resetCodFees() {
        CartItem cod = getCodFees();
        if (cod != null) {
            cod.setPrice(0.0);
        }
    }

    public void addCost(CartItem cartItem) {
        costs.getItems().add(cartItem);
    }

    public Cart getCosts() {
        return costs;
    }


    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {


        this.paymentMethod = paymentMethod;

    }

    public BillUploadResponse getBillUpload() {
        return billUpload;
    }

    public CartItem getOrderAmountCost() {
        if (costs != null && costs.getItems() != null) {
            for (CartItem c : costs.getItems()) {
                if (c.getName().equals("order_amount")) {
                    return c;
                }
            }
        }
        return null;
    }

    public void updateOrderAmount() {
        // Null items give an order amount of 0.
        double amount = 0;
        if (items != null) {
            for (BillItem item : items) {
                // Adds price times quantity for each item. For example, items (12.5 × 2) and (3 ×
                // 1) give 28.0.
                amount += Double.valueOf(item.getPrice()) * Double.valueOf(item.getQuantity());
            }
        }

        // When an order_amount line already exists, only this item's price is copied into it.
        setOrUpdateCost(new CartItem(ResourceIds.cost_order_amount, "order_amount", amount));
    }

    /**
     * Only the price is copied into an existing "shipping_fees" line. The given item itself is
     * stored only when no such line exists.
     */
    public void setOrUpdateShippingCost(CartItem item){
        CartItem current= getShippingFees();
        if (current != null) {
            current.setPrice(item.getPrice());
        } else {
            addCost(item);
        }
    }

    public CartItem getShippingFees() {
        if (costs != null && costs.getItems() != null) {
            for (CartItem c : costs.getItems()) {
                if (c.getName().equals("shipping_fees")) {
                    return c;
                }
            }
        }
        return null;
    }


    public InputUtils.CardType getCardType() {
        return cardType;
    }

    public void setCardType(InputUtils.CardType cardType) {
        this.cardType = cardType;
    }

    public PaymentInfoResponse getPayment() {
        return payment;
    }

    public void setPayment(PaymentInfoResponse payment) {
        this.payment = payment;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setBillUpload(BillUploadResponse billUpload) {
        this.billUpload = billUpload;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    // replacing the items also recalculates the order amount cost
    public void setItems(List<BillItem> items) {
        this.items = items;
        updateOrderAmount();
    }


    /**
     * Matches only the "order_amount" line. It copies the price into that line, or appends the
     * item when the line is absent.
     */
    public void setOrUpdateCost(CartItem item) {
        CartItem current = getOrderAmountCost();
        if (current != null) {
            current.setPrice(item.getPrice());
        } else {
            addCost(item);
        }
    }

    public List<BillItem> getItems() {
        return items;
    }
}
