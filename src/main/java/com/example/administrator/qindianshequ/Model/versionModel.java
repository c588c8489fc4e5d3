/*
 * Empty model type that declares no fields or methods.
 */
package com.example.administrator.qindianshequ.Model;

public class versionModel {
}
