package com.belrivel.all.entities;

/**
 * 随机试卷中的一题：题目id、来源和标准答案，与全部题目的AllTestItem相同。
 */
public class RandomPagerItem extends AllTestItem {
}
