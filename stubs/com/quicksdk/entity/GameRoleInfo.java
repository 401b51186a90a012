// Stand-in for the host SDK's game role; the adapter reads none of its fields.
package com.quicksdk.entity;

public class GameRoleInfo {
}
