package com.calrefen.code;

/** 上下文的令牌类型 */
public interface Token {
}
