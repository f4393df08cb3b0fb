package com.bigkoo.convenientbanner;

/**
 * ConvenientBanner为每个页面调用createHolder，得到一个c_2.a_2。
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
