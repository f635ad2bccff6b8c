/*
 * Adds nothing to ResponseBase; it only gives that shape its own class name.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

public class PersonInfoResponse extends ResponseBase {
}
