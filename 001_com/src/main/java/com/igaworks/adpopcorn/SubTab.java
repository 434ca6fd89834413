package com.igaworks.adpopcorn;

public class SubTab {
}
