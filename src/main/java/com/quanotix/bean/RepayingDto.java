package com.quanotix.bean;

/**
 * 还款中的借款 (opt 100404 repayingList[]).
 */
public class RepayingDto extends LoanDto {
}
