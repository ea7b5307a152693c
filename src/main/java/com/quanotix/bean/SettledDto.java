package com.quanotix.bean;

/**
 * 已结清的借款 (opt 100404 settledList[]).
 */
public class SettledDto extends LoanDto {
}
