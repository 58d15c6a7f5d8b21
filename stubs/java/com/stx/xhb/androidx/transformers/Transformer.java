// Stand-in for the XBanner (androidx) page transformer choice: only the value this app uses.
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
