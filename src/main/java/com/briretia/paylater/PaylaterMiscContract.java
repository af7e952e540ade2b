package com.briretia.paylater;

import fd.e_2;

import jd.c_2;

/**
 * Empty abstract type whose sole content is the three interfaces it implements.
 */
public abstract class PaylaterMiscContract implements e_2, c_2.c_3, md.a_2 {
}
