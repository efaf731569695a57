package cn.talroro.cast;

// Synthetic class
public class CastUpdateBean_$$ExternalSynthetic0 {
}
