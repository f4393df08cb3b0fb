// Replaces the missing classes of the ConvenientBanner library (com.bigkoo), whose other classes the app holds in src/main/java.
package com.bigkoo.convenientbanner;

/**
 * ConvenientBanner为每个页面调用createHolder，得到一个c_2.a_2。
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
