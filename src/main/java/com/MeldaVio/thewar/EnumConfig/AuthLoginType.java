/*
 * Integer codes for each third-party SDK login channel, numbered 0 through 5.
 */
package com.MeldaVio.thewar.EnumConfig;

/**
 * 第三方sdk登录类型
 */
public interface AuthLoginType
{

    int QQ = 0;
    int WeChat = 1;////微信登录
    int Google = 2;
    int FaceBook = 3;
    //line登录
    int LINE = 4;
    int WhatsApp = 5;

}
