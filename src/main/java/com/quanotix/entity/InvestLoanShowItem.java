package com.quanotix.entity;

import java.io.Serializable;

/**
 * 投资列表Item类
 *
 */
public class InvestLoanShowItem implements Serializable {
}
