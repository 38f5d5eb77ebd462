package com.taltetor.utility;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.taltetor.api.TaltetorAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class AmazonS3Helper {

	public static  String ACCESS_KEY = "UNBzf933bV4=]IGHbfnZoIY7BiMj3bg7WzQ==]OdKkn1MH+NT8JyBg5mbXjbcxMAn7Cbl5fxq1U/OmStk=";

	public static  String SECRET_KEY = "7QLhwBr1H/I=]vNLALTXFo2cu91bBhnrhiA==]azCpRpa2X5NccQpMo/UIQ94qt6N3kdx0bLJR9xXNaqNr18fqBi3vNbU8Be9PWk8j";

	//use this to calculate MD5 for file, which is to be uploaded/overwritten in S3
	public static String calculateAndGetMD5(String source) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			byte[] inputByteArray = source.getBytes("UTF-8");
			messageDigest.update(inputByteArray);
			byte[] resultByteArray = messageDigest.digest();
			// Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so a
			// digest starting with byte 0x0a yields 31 characters, and the loop pads it back to
			// 32.
			BigInteger bigInt = new BigInteger(1, resultByteArray);
			String md5Hash = bigInt.toString(16);
			while (md5Hash.length() < 32) { // fill with 0 in the beginning if value is smaller than 32 chars
				md5Hash = "0" + md5Hash;
			}
			return md5Hash;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Fetches and returns the content of a file stored inside the specified S3object
	 * 
	 * @param object
	 *            The S3object
	 */
	public static String getFileContentFromS3object(S3Object object) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(object.getObjectContent()));
			int inputChar;
			// loop through
			while ((inputChar = reader.read()) != -1)
				stringBuilder.append((char) inputChar);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return (stringBuilder.toString());
	}

	/**
	 * Returns the list of files stored in AWS S3 bucket for the provided folder
	 * name
	 * 
	 * @param bucket
	 *            : The bucket to list
	 * @param folderName
	 *            : The folder, for which the list of files is required
	 * @return - ArrayList of object keys (with full path) for each file
	 */
	public static ArrayList<String> getFileList(String bucket, String folderName) {
		ArrayList<String> fileList = new ArrayList<String>();
		try {
			ObjectListing s3BucketListing = TaltetorAPI.getS3().listObjects(bucket, folderName);
			while (null != s3BucketListing) {
				List<S3ObjectSummary> s3ObjectSummary = s3BucketListing.getObjectSummaries();
				if (null != s3ObjectSummary && !s3ObjectSummary.isEmpty()) {
					for (S3ObjectSummary summary : s3ObjectSummary) {
						String key = summary.getKey();
						if (StringUtility.isValidString(key)) {
							fileList.add(key);
						}
					}
				}
				s3BucketListing = s3BucketListing.isTruncated()
						? TaltetorAPI.getS3().listNextBatchOfObjects(s3BucketListing) : null;
			}
		} catch (AmazonClientException e) {
			e.printStackTrace();
		}
		return fileList;
	}
}
