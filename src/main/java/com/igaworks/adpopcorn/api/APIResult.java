/*
 * Holds the int result codes and the user-facing texts that SDK callbacks report; both are
 * compile-time constants, so callers reference them as APIResult.Code.X and APIResult.Message.X
 * without any instance.
 */
package com.igaworks.adpopcorn.api;

/**
 * Result codes and message texts used in callback results.
 */
public class APIResult {

    /**
     * Codes below 100 mean success; 100 and above mean failure. Callers compare them as plain
     * ints, so each value must stay unique.
     */
    public class Code {
        /**
         * The three success codes; each has a same-named text in Message.
         */
        public static final int SUCCESS = 1;
        public static final int PARTICIPATE_SUCCESS = 10;
        public static final int REWARD_PAYMENT_SUCCESS = 11;

        /**
         * Failure codes run without gaps from 100 to 112.
         */
        public static final int UNKNOWN_SERVER_ERROR = 100;
        /**
         * GET_OFFER_LIST_FAILED, PARTICIPATED_FAILED and REWARD_PAYMENT_FAILED have no same-named
         * text in Message.
         */
        public static final int GET_OFFER_LIST_FAILED = 101;
        public static final int TIMEOUT = 102;
        public static final int NO_REQUIRED_PERMISSION = 103;
        public static final int EMULATOR_OR_ROOTING_DEVICE = 104;
        public static final int GET_VIDEO_INFO_FAILED = 105;
        public static final int ALREADY_INSTALLED_APP = 106;
        public static final int ALREADY_PARTICIPATED_CAMPAIGN = 107;
        public static final int PARTICIPATED_FAILED = 108;
        public static final int REWARD_PAYMENT_FAILED = 109;
        public static final int UPCOMING_CAMPAIGN = 110;
        public static final int INVALID_CAMPAIGN_LIST = 111;
        public static final int DAILY_CAP_EXCEEDED = 112;
    }

    /**
     * Texts pair with codes only by constant name; nothing links a code to its text at compile
     * time.
     */
    public class Message {
        public static final String SUCCESS = "Success";
        public static final String PARTICIPATE_SUCCESS = "Participate Success";
        /**
         * Shown after a successful payment; it tells the user that delivery may lag by up to five
         * minutes.
         */
        public static final String REWARD_PAYMENT_SUCCESS = "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.";

        public static final String UNKNOWN_SERVER_ERROR = "Unknown Server Error";
        public static final String TIMEOUT = "Server Timeout";
        public static final String NO_REQUIRED_PERMISSION = "No required permission";
        public static final String EMULATOR_OR_ROOTING_DEVICE = "Emulator or Rooting device";
        public static final String GET_VIDEO_INFO_FAILED = "Failed to get video info";
        public static final String ALREADY_INSTALLED_APP = "Already installed app";
        public static final String ALREADY_PARTICIPATED_CAMPAIGN = "You have already participated in this campaign.";
        public static final String UPCOMING_CAMPAIGN = "Upcoming or closed Campaign";
        /**
         * INVALID_CAMPAIGN_LIST and DAILY_CAP_EXCEEDED, like ALREADY_PARTICIPATED_CAMPAIGN, are
         * whole sentences fit for showing to the user, unlike the short labels above.
         */
        public static final String INVALID_CAMPAIGN_LIST = "Invalid campaign list. Please refresh campaign list.";
        public static final String DAILY_CAP_EXCEEDED = "Daily Cap has been reached or the offer is no longer valid.";
        /**
         * The only text without a same-named code.
         */
        public static final String INVALID_INSTALLER = "invalid installer.";
    }
}
