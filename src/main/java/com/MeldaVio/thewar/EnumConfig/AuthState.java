package com.MeldaVio.thewar.EnumConfig;

/**
 * 授权返回状态
 */
public interface AuthState
{

    //授权成功
    int Success = 0;
    //授权失败
    int Failed = -1;
    //取消授权
    int Cancle = -2;
    //无效的类型
    int None = 999;

}
