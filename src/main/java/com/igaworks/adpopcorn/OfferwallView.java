package com.igaworks.adpopcorn;

/**
 * An offerwall screen that opens the customer-service dialog. CustomerServiceDialog asks its host
 * for the offerwall type, and closes the offerwall through it.
 */
public interface OfferwallView {
    int getOfferwallType();

    void exitOfferwall();
}
