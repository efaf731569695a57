// Stand-in for the Aliyun player SDK (com.aliyun.player): what OnErrorListener receives.
package com.aliyun.player.bean;

public class ErrorInfo {
}
