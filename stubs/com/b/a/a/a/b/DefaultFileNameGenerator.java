// Stands in for Universal Image Loader's default disc-cache file name generator (HashCodeFileNameGenerator) under its obfuscated package.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class DefaultFileNameGenerator extends HashCodeFileNameGenerator {
}
