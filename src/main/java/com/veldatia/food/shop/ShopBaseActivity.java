package com.veldatia.food.shop;

import com.veldatia.food.SwipeBackCompatActivity;

/**
 * Base of the goods and order screens of the shop: a toolbar screen that closes with a swipe, like
 * the address screens.
 */
public class ShopBaseActivity extends SwipeBackCompatActivity {
}
