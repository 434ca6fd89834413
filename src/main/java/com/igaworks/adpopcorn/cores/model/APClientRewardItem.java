package com.igaworks.adpopcorn.cores.model;

/**
 * 리워드 아이템 정보를 제공하는 인터페이스입니다. <br>
 * 아이템 이름과 아이템 갯수, 아이덴티티 키 등을 얻어올 수 있고,
 * 리워드 지급 후 {@link #didGiveRewardItem()} 함수를 호출하여 지급 완료를 알릴 수 있습니다. <br>
 */
public interface APClientRewardItem {

    /**
     * 해당 아이템 아이덴티티 키를 반환합니다.
     */
    String getItemKey();

    /**
     * 해당 아이템의 캠페인 제목을 반환합니다.
     */
    String getCampaignTitle();

    /**
     * 해당 아이템 캠페인 키 값입니다.
     */
    String getCampaignKey();

    /**
     * 해당 아이템 이름을 반환합니다.
     */
    String getItemName();

    /**
     * RTID 값을 반환합니다.
     */
    String getRTID();

    /**
     * CV 값을 반환합니다.
     */
    String getCV();

    /**
     * 해당 아이템 갯수를 반환합니다.
     */
    long getRewardQuantity();


    /**
     * 아이템 리워드 지급이 완료되었음을 알립니다.
     */
    void didGiveRewardItem();
}
