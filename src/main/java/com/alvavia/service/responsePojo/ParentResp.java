/*
 * Empty base type, letting code hold any response subclass through one common type.
 */
package com.alvavia.service.responsePojo;

/**
 * Common parent of the response classes; they hold their own fields and call super() from their
 * constructors, so this needs only the public no-argument constructor.
 */
public class ParentResp {

	public ParentResp() {
	}
}
