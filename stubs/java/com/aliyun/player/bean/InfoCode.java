// Stand-in for the Aliyun player SDK (com.aliyun.player): the info codes the engine reports.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
