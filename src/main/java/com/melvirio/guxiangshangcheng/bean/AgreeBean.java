package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * Reply item of the agreement consent; the caller reads only the raw reply code.
 */
public class AgreeBean implements Serializable {
}
