package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * A topic as listed by the older screens (SpecialList); the same fields as SpecialNameItem, so it
 * can be shown by BannerSpecialActivity.
 */
public class SpecialItem extends SpecialNameItem implements Serializable {
}
