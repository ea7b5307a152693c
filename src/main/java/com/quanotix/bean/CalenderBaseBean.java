package com.quanotix.bean;

import java.io.Serializable;

/**工具,日历*/
public class CalenderBaseBean implements Serializable{
}
