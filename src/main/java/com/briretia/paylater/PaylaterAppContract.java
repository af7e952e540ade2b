package com.briretia.paylater;

import fd.b_2;

/**
 * Abstract and empty; it only gathers the listed interfaces onto one type.
 */
public abstract class PaylaterAppContract implements b_2, kd.a_2.a_3, kd.b_2.d_2, md.a_2 {
}
