/*
 * Declares no fields, so Gson or Java serialization carries no data through it.
 */
package com.dallanex.model.pojo;

import java.io.Serializable;

public class InvoiceItem implements Serializable {
}
