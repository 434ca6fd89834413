package com.igaworks.adpopcorn;

public class AssetImageLoader {
}
