package com.igaworks.adpopcorn;

public class ImageLoader {
}
