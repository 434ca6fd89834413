package com.igaworks.adpopcorn;

public class CampaignReset {
}
