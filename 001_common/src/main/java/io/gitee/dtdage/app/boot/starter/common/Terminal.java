/*
 * Marker for enums whose stored value is an Integer; declares nothing further.
 */
package io.gitee.dtdage.app.boot.starter.common;

public interface Terminal extends BaseEnum<Integer> {

}
