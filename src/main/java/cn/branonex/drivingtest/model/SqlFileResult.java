/*
 * Carries a SQL file together with its lines; success starts false and is set separately.
 */
package cn.branonex.drivingtest.model;

import java.io.File;
import java.util.List;

public class SqlFileResult {

	public File sqlFile;
	public List<String> lineList;
	public boolean success;

	public SqlFileResult(File sqlFile, List<String> list) {
		this.sqlFile = sqlFile;
		this.lineList = list;
	}

}
