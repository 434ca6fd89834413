package com.igaworks.adpopcorn;

public class OfferwallItem {
}
