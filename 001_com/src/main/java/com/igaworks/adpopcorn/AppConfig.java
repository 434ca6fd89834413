package com.igaworks.adpopcorn;

public class AppConfig {
}
