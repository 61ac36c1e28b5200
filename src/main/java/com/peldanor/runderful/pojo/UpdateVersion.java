/*
 * Wrapper whose single field, info, carries one UpdateVersionInfo; it has no logic.
 */
package com.peldanor.runderful.pojo;

/**
 * 作用：版本更新
 */
public class UpdateVersion {
	public UpdateVersionInfo info;
}
