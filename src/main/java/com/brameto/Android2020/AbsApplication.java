package com.brameto.Android2020;

import com.brameto.Android2020.GUtil.TXAbsApplication;

/**
 * 应用的 Application 基类
 */
public abstract class AbsApplication extends TXAbsApplication {
}
