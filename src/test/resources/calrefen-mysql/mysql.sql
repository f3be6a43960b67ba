create table `user` (userId varchar(32) primary key, userName varchar(64) not null, password varchar(64), name varchar(64), email varchar(64), avatar varchar(255),
  mobileId varchar(32), mobileNumber varchar(20), type varchar(20), status int, loginTimes int default 0, lastLoginAddress varchar(64), lastLoginTime datetime, createTime datetime, updateTime datetime);
create table Mobile (mobileId varchar(32) primary key, mobileNumber varchar(20) not null, createTime datetime);
create table token (token varchar(32) primary key, type varchar(20), grantTo varchar(64), info varchar(255), expiredTime datetime, createTime datetime, updateTime datetime);
create table ContactGroup (groupId int auto_increment primary key, userId varchar(32), name varchar(64), sorting int default 0, count int default 0, createTime datetime);
create table Contact (contactId bigint auto_increment primary key, ownerUserId varchar(32), contactUserId varchar(32), groupId int, groupName varchar(64), isDeleted tinyint(1) default 0, createTime datetime);
create table Log (logId varchar(32) primary key, logKey varchar(64), level varchar(10), message text, module varchar(64), ip varchar(64), mac varchar(64), createTime datetime);
