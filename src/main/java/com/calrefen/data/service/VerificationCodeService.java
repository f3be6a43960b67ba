/*
 * Fills in defaults for a verification code and inserts it into the "VerificationCode" model. A
 * missing id becomes a random UUID, a missing code becomes six characters from
 * StringUtils.randomString, and a missing expiry is set ten minutes ahead. A
 * ModelNotFoundException from the insert is printed and turned into a failed Result carrying its
 * message.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.data.Database;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.entities.VerificationCode;
import com.calrefen.utils.StringUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

/**
 * 验证码服务。
 * @category MESSAGE
 */
public class VerificationCodeService {

	public static Result<?> generateVerificationCode(String type, String object, int appName,
			int effectiveTime) {
		return null;
	}

	@TestMethod(parameters = "{ \t type :'mobile'\t,object : '13000000000'}")
	public static Result<?> addVerificationCode(VerificationCode verificationCode) {
		if (verificationCode != null) {

			if (StringUtils.isNullOrEmpty(verificationCode.getCodeId())) {
				// Unlike user ids, this id keeps its dashes and lower case, so it has 36
				// characters.
				verificationCode.setCodeId(UUID.randomUUID().toString());
			}

			if (StringUtils.isNullOrEmpty(verificationCode.getCode())) {
				verificationCode.setCode(StringUtils.randomString(6));
			}

			if (verificationCode.getExpiredTime() == null) {
				// 10 * 60 * 1000 = 600000 milliseconds, which is ten minutes after the current
				// time.
				verificationCode.setExpiredTime(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
			}

			Result result = null;
			try {
				// keeps the SQLException handler valid for the compiler
				if (false) {
					throw (SQLException) null;
				}
				result = Database.insert("VerificationCode", verificationCode);
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
				return new Result<>(false, sqlException.getMessage());
			} catch (ModelNotFoundException e) {
				e.printStackTrace();
				// The exception becomes a failed Result rather than propagating, so callers check
				// isSuccess instead of catching.
				return new Result<>(false, e.getMessage());
			}
			return result;
		} else {
			// A null code fails without touching the database.
			return new Result<>(false);
		}
	}
}
