package com.gartenix.bjgh.bean.prize;

/**
 * A prize of the lottery.
 */
public class LotteryPrizeDetailBean {
}
