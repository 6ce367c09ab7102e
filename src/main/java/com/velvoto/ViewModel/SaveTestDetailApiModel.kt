/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.velvoto.ViewModel

class SaveTestDetailApiModel {
}
