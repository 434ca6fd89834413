package com.igaworks.adpopcorn;

public class ViewCleaner {
}
