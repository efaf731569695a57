package com.welvovel.base.bean;

public class HisBean_$$ExternalSynthetic0 {
}
