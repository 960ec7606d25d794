// Short names of EasyPermissions (pub.devrel.easypermissions).
package dv

typealias c_2 = pub.devrel.easypermissions.EasyPermissions
