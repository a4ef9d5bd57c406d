/*
 * Empty serializable class: it declares no fields, constructors or methods.
 */
package com.solberex.q.homepage.beans;

import java.io.Serializable;

public class Article implements Serializable {
}
