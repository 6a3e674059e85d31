/*
 * An annotation type whose body only carries two int codes, 0 and 1, for sort item types.
 */
package com.cyvovo.hyper.contants;

public @interface ItemType {
    int BIG_SORT=0;  //类型：大分类
    int SMALL_SORT=1;  //类型：小分类
}
