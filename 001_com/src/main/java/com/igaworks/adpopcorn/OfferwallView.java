package com.igaworks.adpopcorn;

/**
 * An offerwall screen that opens the customer-service dialog. CustomerServiceDialog asks its host
 * for the offerwall type.
 */
public interface OfferwallView {
    int getOfferwallType();
}
