package common.entity;

/**
 * One account entry in CardAccountInfoResp.accountItems; nothing reads its contents.
 */
public class Account {
}
