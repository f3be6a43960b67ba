/*
 * Reads and writes the "user" model through static Database calls: it checks users by name or by
 * name and password, inserts them, applies partial updates, records logins and changes passwords.
 * Every condition is a String.format template such as "{userName}={?13000000000}". Before writing,
 * addUser and updateUser reconcile the user's mobile id and number with MobileService, and create
 * a Mobile record when the number is unknown. login and changePassword call exists first and
 * update only when the name is found. main hands the class to Tester, and the @TestMethod
 * annotations carry sample parameters.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.entities.Mobile;
import com.calrefen.entities.User;
import com.calrefen.test.Tester;
import com.calrefen.utils.StringUtils;

import java.util.UUID;

/**
 * 用户服务。
 * @category USERS
 */
public class UserService {

	/**
	 * 判断用户是否存在。<br>
	 * @param userName 用户名。
	 * @return 用户存在，返回 true，用户不存在，返回 false。
	 * @throws ModelNotFoundException 模型（用户信息表）不存在。
	 * @throws ProviderNotFoundException 未找到当前模型的存储器，模型的存储器没有针对用户应用类型(.NET/JAVA/PHP...)进行注册。
	 */
	@TestMethod(isTested = true,parameters = "13000000000")
	public static boolean exists(String userName)
			throws ModelNotFoundException, ProviderNotFoundException {
		boolean exists;
		// Builds the condition "{userName}={?13000000000}" for the name 13000000000. Any count of
		// one or more gives true, so duplicate rows also count as existing.
		exists = Database.count("user",
				String.format("{%s}={?%s}", "userName", userName)) > 0
						? true
						: false;
		return exists;
	}

	/**
	 * 判断用户密码是否正确。
	 * @param name 用户名。
	 * @param password 密码。
	 * @return 用户存在且密码正确，返回 true，否则返回 false。
	 * @throws ModelNotFoundException 模型（用户信息表）不存在。
	 * @throws ProviderNotFoundException  未找到当前模型的存储器，模型的存储器没有针对用户应用类型(.NET/JAVA/PHP...)进行注册。
	 */
	public static boolean exists(String name, String password)
			throws ModelNotFoundException, ProviderNotFoundException {
		long count;
		// Name and password must match in the same row, for example "{userName}={?a} and
		// {password}={?b}". A wrong password for an existing name therefore gives false, just as
		// an unknown name does.
		count = Database.count("user", String.format("{%s}={?%s} and {%s}={?%s}",
				"userName", name, "password", password));
		return count > 0 ? true : false;
	}

	/**
	 * 添加用户。<br>
	 * 如果用户对应的手机未记录其中，会调用手机服务进行保存。
	 * @param user 要添加的用户信息。
	 * @return 操作结果。
	 * @throws ModelNotFoundException 模型（用户信息表）不存在。
	 * @throws ProviderNotFoundException 未找到当前模型的存储器，模型的存储器没有针对用户应用类型(.NET/JAVA/PHP...)进行注册。
	 */
	@TestMethod(parameters = "{ userName : '13000000000',password : 'abcd1234'}")
	public static Result<?> addUser(User user)
			throws ModelNotFoundException, ProviderNotFoundException {
		if (user != null) {
			if (StringUtils.isNullOrEmpty(user.getUserId())) {
				// A random UUID has 36 characters, four of them dashes. Removing the dashes and
				// upper-casing leaves 32 hex characters. A caller-supplied id is kept.
				user.setUserId(
						UUID.randomUUID().toString().toUpperCase().replace("-", ""));
			}
			// 判断用户是否存在。
			if (exists(user.getUserName())) {
				// Nothing is inserted for a duplicate name. The generated userId has already been
				// written into the caller's object, though.
				return new Result<>(false,
						String.format("用户%s已经存在", user.getUserName()));
			} else {
				// 手机ID不为空且存在，使用手机号码覆盖用户手机号码。手机ID不为空，但是不存在，手机ID设置为空。
				if (!StringUtils.isNullOrEmpty(user.getMobileId())) {
					// A known mobile id wins: its stored number replaces whatever number the
					// caller gave, so the user row and the mobile row agree.
					Mobile mobile = MobileService.getMobileByMobileId(user.getMobileId());
					if (mobile != null) {
						user.setMobileNumber(mobile.getMobileNumber());
					} else {
						// An unknown id is dropped, so the block below handles the user as if only
						// a number had been given.
						user.setMobileId(null);
					}
				}
				// 如果用户输入了手机号码，且没有对应的手机ID，有2种处理方式（1）找到对应的手机ID；（2）如果没找到手机ID，使用上面方式找不到手机ID的处理方式，使用手机号码保存用户，同时添加手机表。
				if (!StringUtils.isNullOrEmpty(user.getMobileId())
						|| !StringUtils.isNullOrEmpty(user.getMobileNumber())) {
					// This block acts only when there is a number but no id. When an id survived
					// the lookup above, nothing more is done.
					if (StringUtils.isNullOrEmpty(user.getMobileId()) && !StringUtils.isNullOrEmpty(user.getMobileNumber())) {
						String mobileId = MobileService.getMobileId(user.getMobileNumber());
						if (!StringUtils.isNullOrEmpty(mobileId)) {
							user.setMobileId(mobileId);
						} else {
							// An unseen number gets a new Mobile row with a random id, and the
							// user then points at it.
							Mobile mobile = new Mobile(StringUtils.randomUUID(),
									user.getMobileNumber());
							Result result = MobileService.addMobile(mobile);
							if (result.isSuccess()) {
								user.setMobileId(mobile.getMobileId());
							} else {
								// The failed mobile result is returned before the user insert, so
								// no user row refers to a mobile that was never saved.
								return result;
							}
						}
					}
				}
				// Inserts the object as modified above. With neither an id nor a number, the user
				// is saved without a mobile.
				return Database.insert("user", user);
			}
		} else {
			return new Result<>(false);
		}
	}

	/**
	 * 更新用户信息。<br>
	 * 根据用户ID更新用户信息，用户ID为空，根据用户名更新用户信息。<br>
	 * 如果存在手机ID并且手机号码和对应的手机表中记录的手机号码一致，手机号码字段不修改。<br>
	 * 如果手机ID为空，需要处理2种情况：（1）根据用户的手机号码找到，修改手机ID对应字段（2）找不到手机号码对应的手机Id，手机表中添加对应的一条记录，修改手机ID对应字段和手机号码对应字段。
	 * @param user 用户信息。
	 * @return 操作结果。
	 * @throws ModelNotFoundException 数据模型不存在。
	 */
	public static Result<?> updateUser(User user)
			throws ModelNotFoundException {
		if (user != null) {
			String condition;
			// 没有用户ID匹配用户ID为空的情况，还可以使用用户名匹配。
			if (!StringUtils.isNullOrEmpty(user.getUserId())) {
				// The userId takes precedence. The userName is used only when the id is null or
				// empty.
				condition = String.format("{%s}={?%s}", "userId",
						user.getUserId());
			} else if (!StringUtils.isNullOrEmpty(user.getUserName())) {
				condition = String.format("{%s}={?%s}", "userName",
						user.getUserName());
			} else {
				return new Result<>(false, "用户对象不明确。");
			}

			// Only non-empty string fields are copied into the update, so an empty value cannot
			// clear a column. status is checked for null because it is not a string.
			Entity entity = new Entity();
			if (!StringUtils.isNullOrEmpty(user.getAvatar())) {
				entity.put("avatar", user.getAvatar());
			}
			if (!StringUtils.isNullOrEmpty(user.getEmail())) {
				entity.put("email", user.getEmail());
			}
			if (!StringUtils.isNullOrEmpty(user.getName())) {
				entity.put("name", user.getName());
			}
			if (!StringUtils.isNullOrEmpty(user.getPassword())) {
				entity.put("password", user.getPassword());
			}
			if (!StringUtils.isNullOrEmpty(user.getType())) {
				entity.put("type", user.getType());
			}
			if (user.getStatus() != null) {
				entity.put("status", user.getStatus());
			}

			if (!StringUtils.isNullOrEmpty(user.getMobileNumber())) {
				// Reads the stored mobileId and the number from the joined Mobile model for the
				// same user. This tells the code whether the number actually changed.
				Entity userInDb = Database.select("user",
						"mobileId,Mobile.mobileNumber",
						condition, "");
				// Any mobileId supplied by the caller is ignored. Only the stored id is reused,
				// and only when the numbers are equal.
				user.setMobileId(null);
				if (userInDb != null) {
					String mobileNumberInDb = userInDb.getString("mobileNumber");
					// For example, if the stored and new numbers are both 13000000000, the id is
					// restored and the mobile columns are left unwritten.
					if (user.getMobileNumber().equals(mobileNumberInDb)) {
						user.setMobileId(userInDb.getString("mobileId"));
					}
				}
				// The number changed, or no row was found. The code resolves or creates the
				// matching Mobile, then writes both mobileId and mobileNumber.
				if (StringUtils.isNullOrEmpty(user.getMobileId())) {
					String mobileId = MobileService.getMobileId(user.getMobileNumber());
					if (!StringUtils.isNullOrEmpty(mobileId)) {
						entity.put("mobileId", mobileId);
					} else {
						Mobile mobile = new Mobile(StringUtils.randomUUID(), user.getMobileNumber());
						Result result = MobileService.addMobile(mobile);
						if (result.isSuccess()) {
							entity.put("mobileId", mobile.getMobileId());
						} else {
							// The failure is returned before any user column is updated.
							return result;
						}
					}
					entity.put("mobileNumber", user.getMobileNumber());
				}
			}

			// updateTime is always set, so an update is issued even when no other field was
			// supplied.
			entity.put("updateTime", "now()");
			return Database.update("user", entity, condition);
		}
		// A null user fails without any database call.
		return new Result<>(false);
	}

	/**
	 * 更新头像。
	 * @param userId 用户ID。
	 * @param avatar 头像路径。
	 * @return 操作结果。
	 */
	public static Result<?> updateAvatar(String userId, String avatar) {
		// Unlike updateUser, the avatar is written as given, even when it is null or empty, and
		// the user's existence is not checked first.
		Entity entity = new Entity();
		entity.put("avatar", avatar);
		return Database.update("user", entity,
				String.format("{%s}={?%s}", "userId", userId));
	}

	/**
	 * 用户登录。
	 * @param userName 用户名。
	 * @param password 密码。
	 * @param ip 地址。
	 * @return 用户登录的操作结果。
	 * @throws ModelNotFoundException 模型（用户信息表）不存在。
	 * @throws ProviderNotFoundException 未找到当前模型的存储器，模型的存储器没有针对用户应用类型(.NET/JAVA/PHP...)进行注册。
	 */
	public static Result<?> login(String userName, String password, String ip)
			throws ModelNotFoundException, ProviderNotFoundException {
		// Two separate queries let the result tell an unknown name apart from a wrong password.
		if (!exists(userName)) {
			return new Result<>(false, "用户名不存在。");
		} else if (!exists(userName, password)) {
			return new Result<>(false, "密码不正确。");
		} else {
			Entity entity = new Entity();
			// The login address is recorded only when one is given. The previous value stays
			// otherwise.
			if (!StringUtils.isNullOrEmpty(ip)) {
				entity.put("lastLoginAddress", ip);
			}
			entity.put("lastLoginTime", "now()");
			// The value is the text "{loginTimes} + 1", built with the same brace form that the
			// conditions use.
			entity.put("loginTimes", String.format("{%s} + 1", "loginTimes"));
			// The row is matched by userName, the same key that both existence checks used.
			return Database.update("user", entity,
					String.format("{%s}={?%s}", "userName", userName));
		}
	}

	/**
	 * 更改密码。
	 * @param userName 用户名。
	 * @param password 密码。
	 * @return 用户密码更改后的操作结果。
	 * @throws ModelNotFoundException 模型（用户信息表）不存在。
	 * @throws ProviderNotFoundException 未找到当前模型的存储器，模型的存储器没有针对用户应用类型(.NET/JAVA/PHP...)进行注册。
	 */
	public static Result<?> changePassword(String userName, String password)
			throws ModelNotFoundException, ProviderNotFoundException {
		// Only the existence of the name is checked. The new password is written as given,
		// together with updateTime.
		if (!exists(userName)) {
			return new Result<>(false, "用户名不存在。");
		} else {
			Entity entity = new Entity();
			entity.put("updateTime", "now()");
			entity.put("password", password);
			return Database.update("user", entity,
					String.format("{%s}={?%s}", "userName", userName));
		}
	}

	/**
	 * Runs Tester over this class.
	 */
	public static void main(String[] args) throws ClassNotFoundException {
		Tester.test(UserService.class);
	}
}
