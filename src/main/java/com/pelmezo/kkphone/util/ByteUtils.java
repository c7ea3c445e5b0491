/*
 * Small conversion helpers: little-endian int reads from byte arrays, dotted IPv4 text from an
 * int, a text form of int matrices with its parser, and cutting decoded strings at a NUL.
 */
package com.pelmezo.kkphone.util;

public class ByteUtils {
	/**
	 * Bytes are least significant first: {0x01,0x02,0,0} gives 0x0201 = 513. The array needs at
	 * least four bytes.
	 */
	public static int readInt(byte[] data) {
		return ((data[3] & 0xff) << 24) | ((data[2] & 0xff) << 16)
				| ((data[1] & 0xff) << 8) | (data[0] & 0xff);
	}
	
	public static int readIntAt(byte[] data,int pos) {
		return ((data[pos+3] & 0xff) << 24) | ((data[pos+2] & 0xff) << 16)
				| ((data[pos+1] & 0xff) << 8) | (data[pos] & 0xff);
	}


	public static String toIpString(int ip) {
	    return (ip & 0xFF) + "." +                    
	      ((ip >> 8) & 0xFF) + "." +                    
	      ((ip >> 16) & 0xFF) + "." +                    
	      ( ip >> 24 & 0xFF);
	}
	
	/**
	 * Rows are joined by ';' and cells by ','; {{1,2},{3,4}} gives "1,2;3,4". Null or an empty
	 * array gives null, and each row is read with row 0's width.
	 */
	public static String joinMatrix(int[][] matrix) {
		if(matrix == null || matrix.length == 0) return null;

		StringBuilder sb = new StringBuilder();
		int rows = matrix.length;
		int columns = matrix[0].length;

		for(int i = 0; i < rows; i++) {
			for(int j = 0; j < columns; j++) {
				sb.append(String.format("%d",matrix[i][j]));				
				if(j < columns - 1) sb.append(",");
			}
			if(i < rows - 1) sb.append(";");
		}
		return sb.toString();		
	}
	
	public static int[][] parseMatrix(String content) {
		if(content == null || "".equals(content)) return null;
		
		String[] rows = content.split(";");
		String[] columns = rows[0].split(",");
		
		// Each row is sized with row 0's column count, then filled from that row's own comma
		// fields.
		int[][] retValue = new int[rows.length][columns.length];
		for(int i = 0; i < columns.length; i++) {
			retValue[0][i] = Integer.parseInt(columns[i]);
		}
		for(int i = 1; i < rows.length; i++) {
			columns = rows[i].split(",");
			for(int j = 0; j < columns.length; j++) {
				retValue[i][j] = Integer.parseInt(columns[j]);
			}
		}
		return retValue;
	}
	
	public static String trimAtNull(String content) {
		String trimedStr = content.trim();
		// indexOf(0) finds the NUL character, and everything from it on is dropped.
		int pos = trimedStr.indexOf(0);
		if(pos != -1) {
			return trimedStr.substring(0,pos);
		}else {
			return trimedStr;
		}
	}
}
