package com.igaworks.adpopcorn;

public class RequestBuilder {
}
